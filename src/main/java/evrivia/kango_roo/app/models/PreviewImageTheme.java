/*
 * Describes a theme choice by its public id and display name, with the preview file name resolved
 * once at construction.
 */
package evrivia.kango_roo.app.models;

import evrivia.kango_roo.app.utils.AssetsUtil;

public class PreviewImageTheme {
    // 描画資材
    public int id;
    public String dispName;
    public String previewFileName;

    public PreviewImageTheme(int public_id, String theme_name, String preview_file_name) {
        this.id = public_id;
        this.dispName = theme_name;
        // Stores the value AssetsUtil.getFullFileName returns for the id and given name, not the
        // raw preview_file_name.
        this.previewFileName = AssetsUtil.getFullFileName(public_id, preview_file_name);
    }
}

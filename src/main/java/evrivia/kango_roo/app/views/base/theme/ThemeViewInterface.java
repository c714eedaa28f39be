/*
 * Contract for views that reapply theme colors, plus shared pressed and normal alpha values.
 */
package evrivia.kango_roo.app.views.base.theme;

public interface ThemeViewInterface{
    float ALPHA_PRESSED = 0.7f;
    float ALPHA_NORMAL = 1.0f;

    void refreshTheme();
}

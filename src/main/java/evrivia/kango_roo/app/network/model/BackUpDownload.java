/*
 * Gson model of a backup listing reply: a user id and a list of backup entries with version,
 * upload time, device and file URL fields. The constructor starts the list empty, so it is
 * non-null when the "files" key is absent.
 */
package evrivia.kango_roo.app.network.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BackUpDownload extends MyResponseString {
    @SerializedName("USERID")
    public String user_id;
    @SerializedName("files")
    public ArrayList<BackUpInfo> list;

    public BackUpDownload(){
        list = new ArrayList<BackUpInfo>();
    }

    public class BackUpInfo implements Serializable {
        @SerializedName("DB_VER")
        public String db_ver;
        @SerializedName("UPLOAD_DATETIME")
        public String upload_datetime;
        @SerializedName("FILE_VER")
        public String file_ver;
        @SerializedName("HARDWARE_ID")
        public String hardware_id;
        @SerializedName("HARDWARE_NAME")
        public String hardware_name;
        @SerializedName("FILE_URL")
        public String file_url;
        @Expose public boolean isExclude;
        /**
         * An entry counts as existing when its upload time is neither null nor empty; no other
         * field is checked.
         */
        public boolean exsits() {
            return !TextUtils.isEmpty(upload_datetime);
        }
    }
}

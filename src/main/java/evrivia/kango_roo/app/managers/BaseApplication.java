/*
 * Keeps a static reference to the single Application object, set in its constructor, so code
 * without a Context can reach it and its assets. Calling getAssetManager before construction
 * throws NullPointerException.
 */
package evrivia.kango_roo.app.managers;

import android.app.Application;
import android.content.res.AssetManager;

/**
 * アプリケーションの基底クラス。どこからでも Application を取れるようにする
 */
public class BaseApplication extends Application {
    private static BaseApplication sInstance;

    public BaseApplication() {
        sInstance = this;
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public static AssetManager getAssetManager() {
        return sInstance.getAssets();
    }
}

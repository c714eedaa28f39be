package evrivia.kango_roo.app.views;

import android.view.View;

/**
 * Views that supply the view a tutorial balloon points at.
 */
public interface TutorialInterface {
    View getAnchor();
}

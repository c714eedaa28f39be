/*
 * Runs fingerprint authentication while the dialog is resumed and reports the outcome to an
 * OnFingerprintListener. onResume starts listening and onPause stops it through
 * FingerprintUiHelper, which shows status in an icon and a text view and calls back after a delay.
 * Success calls onSuccess after 500 ms; an error that is not a cancel clicks the passcode button
 * after 1600 ms. That button calls onUsePasscode and dismisses, while the success path does not
 * dismiss here and leaves that to the listener.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;
import androidx.fragment.app.DialogFragment;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;

public class FingerprintDialogFragment extends DialogFragment {
    /**
     * May be set at any time; each callback checks for null when it fires, so with no listener
     * set, success has no effect beyond the UI.
     */
    public void setOnFingerprintListener(OnFingerprintListener onFingerprintListener) {
        mOnFingerprintListener = onFingerprintListener;
    }

    private OnFingerprintListener mOnFingerprintListener;

    private FingerprintUiHelper mFingerprintUiHelper;

    public interface OnFingerprintListener {
        void onSuccess();
        void onUsePasscode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NORMAL, theme = R.style.FingerprintDialogStyle;
        setStyle(style, theme);
        // Not cancelable, so back press and outside touch don't close it; it leaves through
        // dismissal from code, such as the passcode button.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setTitle(getString(R.string.fingerprint_title));

        View v = inflater.inflate(R.layout.dialog_fingerprint, container, false);
        final View button_passcode = v.findViewById(R.id.button_passcode);

        mFingerprintUiHelper = new FingerprintUiHelper(
                FingerprintManagerCompat.from(NsCalendarApplication.getInstance()),
                (ImageView) v.findViewById(R.id.image_icon),
                (TextView) v.findViewById(R.id.text_status),
                new FingerprintUiHelper.Callback() {
            @Override
            public void onAuthenticated() {
                if (mOnFingerprintListener != null) mOnFingerprintListener.onSuccess();
            }

            @Override
            public void onError() {
                // Sends errors through the passcode button's click handler so they take the same
                // notify-and-dismiss path as a tap.
                button_passcode.performClick();
            }
        });

        button_passcode.setOnClickListener(v1 -> {
            if (mOnFingerprintListener != null) mOnFingerprintListener.onUsePasscode();
            // Allowing state loss lets a delayed error click still dismiss after the host's state
            // was saved.
            dismissAllowingStateLoss();
        });


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        mFingerprintUiHelper.startListening();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause cancels the scan; the helper marks this as self-cancelled so the
        // resulting error is neither shown nor escalated.
        mFingerprintUiHelper.stopListening();
    }

    private static class FingerprintUiHelper extends FingerprintManagerCompat.AuthenticationCallback {

        /**
         * Error text stays for 1600 ms before it resets, and a hard error waits the same time
         * before falling back to the passcode. Success waits 500 ms after showing its message.
         */
        private static final long ERROR_TIMEOUT_MILLIS = 1600;
        private static final long SUCCESS_DELAY_MILLIS = 500;

        private final FingerprintManagerCompat mFingerprintManager;
        private final ImageView mIcon;
        private final TextView mErrorTextView;
        private final Callback mCallback;
        private CancellationSignal mCancellationSignal;

        /**
         * Set by stopListening and cleared by startListening; errors that arrive while it is set
         * are ignored.
         */
        private boolean mSelfCancelled;

        interface Callback {
            void onAuthenticated();
            void onError();
        }

        private FingerprintUiHelper(FingerprintManagerCompat fingerprintManager,
                                    ImageView icon, TextView errorTextView, Callback callback) {
            mFingerprintManager = fingerprintManager;
            mIcon = icon;
            mErrorTextView = errorTextView;
            mCallback = callback;
        }

        void startListening() {
            mCancellationSignal = new CancellationSignal();
            mSelfCancelled = false;
            // Passes no crypto object and flag 0. This helper receives the callbacks, and the
            // signal lets stopListening cancel.
            mFingerprintManager.authenticate(null, 0, mCancellationSignal, this, null);
            mIcon.setImageResource(R.drawable.ic_fp_40px);
        }

        void stopListening() {
            if (mCancellationSignal != null) {
                mSelfCancelled = true;
                mCancellationSignal.cancel();
                mCancellationSignal = null;
            }
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                // A cancelled operation is not shown as an error.
                return;
            }
            if (!mSelfCancelled) {
                showError(errString);
                mIcon.postDelayed(() -> mCallback.onError(), ERROR_TIMEOUT_MILLIS);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            showError(helpString);
        }

        @Override
        public void onAuthenticationFailed() {
            // A non-matching finger only shows the failure text; no callback fires, so the user
            // can try again.
            showError(mIcon.getResources().getString(R.string.fingerprint_status_failed));
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            // Cancels a pending reset from an earlier error, which would otherwise replace the
            // success text and icon.
            mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
            mIcon.setImageResource(R.drawable.ic_fingerprint_success);
            mErrorTextView.setTextColor(
                    ContextCompat.getColor(NsCalendarApplication.getInstance(), R.color.success_color));
            mErrorTextView.setText(
                    R.string.fingerprint_status_success);
            mIcon.postDelayed(() -> mCallback.onAuthenticated(), SUCCESS_DELAY_MILLIS);
        }

        private void showError(CharSequence error) {
            mIcon.setImageResource(R.drawable.ic_fingerprint_error);
            mErrorTextView.setText(error);
            mErrorTextView.setTextColor(
                    ContextCompat.getColor(NsCalendarApplication.getInstance(), R.color.warning_color));
            // Removing before reposting restarts the timer on each new message: errors at 0 ms and
            // 1000 ms reset the display at 2600 ms, not at 1600 ms.
            mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
            mErrorTextView.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
        }

        private Runnable mResetErrorTextRunnable = new Runnable() {
            @Override
            public void run() {
                mErrorTextView.setTextColor(
                        ContextCompat.getColor(NsCalendarApplication.getInstance(), R.color.hint_color));
                mErrorTextView.setText(R.string.fingerprint_status_def);
                mIcon.setImageResource(R.drawable.ic_fp_40px);
            }
        };
    }
}

// Stand-in for AppCompat's AlertDialog, built on android.app.AlertDialog, with its builder.
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

public class b_2 extends android.app.AlertDialog {

    protected b_2(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Builder: j sets the view, f the message; a creates the dialog, k also shows it. */
    public static class a {

        private final Context context;
        private final int themeResId;
        private View view;
        private CharSequence message;

        public a(Context context) {
            this(context, 0);
        }

        public a(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public a j(View view) {
            this.view = view;
            return this;
        }

        public a f(CharSequence message) {
            this.message = message;
            return this;
        }

        public b_2 a() {
            b_2 dialog = new b_2(context, themeResId);
            if (view != null) {
                dialog.setView(view);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            return dialog;
        }

        public b_2 k() {
            b_2 dialog = a();
            dialog.show();
            return dialog;
        }
    }
}

/*
 * Sets up a toolbar from a layout as the activity's support action bar. It hides the built-in
 * title in favour of a custom title text view and attaches a handler to the back icon. The
 * activity overload goes back through onBackPressed, while the fragment overload looks up the
 * toolbar inside the fragment's view and dismisses the fragment instead.
 */
package zhx.application.common.utils.toolbar;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import zhx.application.R;

public class ToolbarUtils {

    public static void setToolBar(AppCompatActivity activity, String title) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView tvTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
            if (tvTitle != null)
                tvTitle.setText(title);

            // The toolbar layout must contain iv_back, because the lookup result is used without a
            // null check.
            toolbar.findViewById(R.id.iv_back).setOnClickListener(view -> {
                activity.onBackPressed();
            });
        }
    }

    public static void setToolBar(AppCompatActivity activity, DialogFragment fragment ,String title) {
        // getView() returns a view only after the fragment has created one, so this overload must
        // be called once the fragment's view exists.
        Toolbar toolbar = (Toolbar) fragment.getView().findViewById(R.id.toolbar);
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView tvTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
            if (tvTitle != null)
                tvTitle.setText(title);

            toolbar.findViewById(R.id.iv_back).setOnClickListener(view -> {
                fragment.dismiss();
            });
        }
    }
}

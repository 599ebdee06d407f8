/*
 * Declares an activity that adds nothing to BaseActivity.
 */
package zhx.application.activity;

public class MyCustomActivity extends BaseActivity {
}

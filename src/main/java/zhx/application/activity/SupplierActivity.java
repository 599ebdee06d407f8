/*
 * Reuses WebViewActivity for the ticket delivery info page by putting fixed "url" and "title"
 * extras into its own intent before calling super.onCreate.
 */
package zhx.application.activity;

import android.os.Bundle;

import zhx.application.global.GlobalConstants;

/**
 * 因公送票：服务器上的送票服务说明页
 */
public class SupplierActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", GlobalConstants.SUPPLIER_INFO);
        getIntent().putExtra("title", "因公送票");
        super.onCreate(savedInstanceState);
    }
}

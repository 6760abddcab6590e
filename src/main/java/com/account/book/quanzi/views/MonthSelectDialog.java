/*
 * A bottom-anchored, screen-wide dialog that lists purchasable periods as tappable rows. onCreate
 * builds one TextView per product from the list given to setProducts, labelling it with the period
 * count and a unit word, and a tap hands the product number, that label and the period count to
 * the listener before closing. setProducts must therefore be called before the first show(), which
 * runs onCreate.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.api.yifenqi.ProductsResponse;

import java.util.ArrayList;

public class MonthSelectDialog extends AlertDialog {
    private Context context = null;
    private OnMonthDialogListener listener = null;
    private LinearLayout monthLayout = null;
    private ArrayList<ProductsResponse.DataBean.ProductListBean> products = null;

    public MonthSelectDialog(Context context) {
        super(context, R.style.style_dialog);
        this.context = context;
    }

    /**
     * Maps the period unit code to its Chinese word: D gives day, W week, M months; any other
     * code, null included, falls back to year.
     */
    private String formatUnit(String key) {
        if ("D".equals(key)) {
            return "天";
        } else if ("W".equals(key)) {
            return "周";
        } else if ("M".equals(key)) {
            return "个月";
        } else {
            return "年";
        }
    }

    public void setOnMonthListener(OnMonthDialogListener listener) {
        this.listener = listener;
    }

    public void setProducts(ArrayList<ProductsResponse.DataBean.ProductListBean> products) {
        this.products = products;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_month);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Applies the mystyle window animations when the dialog opens and closes.
        window.setWindowAnimations(R.style.mystyle); // 添加动画
        monthLayout = (LinearLayout) findViewById(R.id.month_layout);
        for (final ProductsResponse.DataBean.ProductListBean product : products) {
            TextView month = new TextView(context);
            // Rows are full width with the height of the item_height dimension and a 1-pixel
            // bottom margin between them; padding and the 16sp text size are fixed.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.item_height));
            lp.setMargins(0, 0, 0, 1);
            month.setLayoutParams(lp);
            // For periods "6" with unit "W" the label reads "6周".
            String name = String.valueOf(product.getPeriods()) +formatUnit(product.getPeriodUnit());
            month.setText(name);
            month.setPadding(40, 10, 10, 1);
            month.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            month.setGravity(Gravity.CENTER_VERTICAL);
            month.setBackgroundColor(context.getResources().getColor(R.color.white));
            month.setTextColor(context.getResources().getColor(R.color.black));
            month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener a tap does nothing, and the dialog stays open.
                    if (listener != null) {
                        listener.onMonthSelected(product.getProductNo(), String.valueOf(product.getPeriods()) +formatUnit(product.getPeriodUnit()), product.getPeriods());
                        dismiss();
                    }
                }
            });
            if (monthLayout != null) {
                monthLayout.addView(month);
            }
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate on first display, and only then is the window widened to the
        // full display width in pixels, with a height that wraps its content.
        super.show();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static abstract interface OnMonthDialogListener {
        public abstract void onMonthSelected(String key, String value, String month);
    }
}

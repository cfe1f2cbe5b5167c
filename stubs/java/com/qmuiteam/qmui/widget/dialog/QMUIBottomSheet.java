// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet): a dialog at the bottom of the screen; BottomGridSheetBuilder fills it with a grid of icon items.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows and dismisses without animation, while QMUI slides the content up when shown and down
 * before dismissing.
 */
public class QMUIBottomSheet extends android.app.Dialog {

    public QMUIBottomSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class BottomGridSheetBuilder {

        public static final int FIRST_LINE = 0;
        public static final int SECOND_LINE = 1;

        private final Context mContext;
        private final List<Item> mFirstLine = new ArrayList<>();
        private final List<Item> mSecondLine = new ArrayList<>();
        private boolean mIsShowButton = true;
        private OnSheetItemClickListener mOnSheetItemClickListener;

        public BottomGridSheetBuilder(Context context) {
            mContext = context;
        }

        public BottomGridSheetBuilder addItem(@DrawableRes int imageRes, CharSequence text, Object tag, int style) {
            (style == SECOND_LINE ? mSecondLine : mFirstLine).add(new Item(imageRes, text, tag));
            return this;
        }

        public BottomGridSheetBuilder setIsShowButton(boolean isShowButton) {
            mIsShowButton = isShowButton;
            return this;
        }

        public BottomGridSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            mOnSheetItemClickListener = listener;
            return this;
        }

        public QMUIBottomSheet build() {
            QMUIBottomSheet dialog = new QMUIBottomSheet(mContext);
            LinearLayout content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.WHITE);
            int padding = dp(16);
            content.setPadding(0, padding, 0, 0);
            addLine(dialog, content, mFirstLine);
            addLine(dialog, content, mSecondLine);
            if (mIsShowButton) {
                TextView button = new TextView(mContext);
                // The button text and click action are fixed here, while QMUI's builder offers
                // setButtonText and setButtonClickListener.
                button.setText("取消");
                button.setGravity(Gravity.CENTER);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                button.setTextColor(0xFF666666);
                button.setOnClickListener(v -> dialog.dismiss());
                content.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
            }
            dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        private void addLine(QMUIBottomSheet dialog, LinearLayout content, List<Item> items) {
            if (items.isEmpty()) {
                return;
            }
            LinearLayout line = new LinearLayout(mContext);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (Item item : items) {
                LinearLayout itemView = new LinearLayout(mContext);
                itemView.setOrientation(LinearLayout.VERTICAL);
                itemView.setGravity(Gravity.CENTER_HORIZONTAL);
                itemView.setPadding(0, 0, 0, dp(16));
                itemView.setTag(item.tag);
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(item.imageRes);
                itemView.addView(imageView, new LinearLayout.LayoutParams(dp(48), dp(48)));
                TextView textView = new TextView(mContext);
                textView.setText(item.text);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTextColor(0xFF333333);
                textView.setPadding(0, dp(8), 0, 0);
                itemView.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                itemView.setOnClickListener(v -> {
                    if (mOnSheetItemClickListener != null) {
                        mOnSheetItemClickListener.onClick(dialog, v);
                    }
                });
                // Items share the row width equally and the row never scrolls, while QMUI sizes
                // items from the screen width and lets a crowded line scroll sideways.
                line.addView(itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
        }

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView);
        }

        private static class Item {
            final int imageRes;
            final CharSequence text;
            final Object tag;

            Item(int imageRes, CharSequence text, Object tag) {
                this.imageRes = imageRes;
                this.text = text;
                this.tag = tag;
            }
        }
    }
}

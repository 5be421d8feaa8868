/*
 * Stand-in for the float menu library (com.yw.game.floatmenu), which no registry this project
 * reaches serves, written from RemoteControlActivity's use of it: a logo on the activity's window
 * at the default edge (0 left, else right); a tap on the logo shows or hides the items, each its
 * icon and title on the item background; a tap on an item calls onItemClick(index, title);
 * destoryFloat removes it all.
 */
package com.yw.game.floatmenu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FloatLogoMenu {
    private final Builder builder;
    private final LinearLayout root;
    private final LinearLayout itemsLayout;

    private FloatLogoMenu(Builder builder) {
        this.builder = builder;
        Activity activity = builder.activity;
        boolean left = builder.defaultLocation == 0;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);

        ImageView logo = new ImageView(activity);
        logo.setImageBitmap(builder.logo);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean open = itemsLayout.getVisibility() != View.VISIBLE;
                itemsLayout.setVisibility(open ? View.VISIBLE : View.GONE);
                if (!open && builder.listener != null) {
                    builder.listener.dismiss();
                }
            }
        });
        itemsLayout = new LinearLayout(activity);
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemsLayout.setVisibility(View.GONE);
        if (builder.drawCicleMenuBg) {
            itemsLayout.setBackgroundColor(builder.backMenuColor);
        }
        if (left) {
            root.addView(logo);
            root.addView(itemsLayout);
        } else {
            root.addView(itemsLayout);
            root.addView(logo);
        }
        refreshItemView();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, (left ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(root, params);
    }

    /** Rebuilds the item views from the items, so changed icons show. */
    public void refreshItemView() {
        itemsLayout.removeAllViews();
        for (int i = 0; i < builder.items.size(); i++) {
            final int index = i;
            final FloatItem item = builder.items.get(i);
            LinearLayout itemView = new LinearLayout(builder.activity);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            if (builder.bgDrawable != null) {
                itemView.setBackground(builder.bgDrawable.getConstantState().newDrawable());
            }
            ImageView icon = new ImageView(builder.activity);
            icon.setImageBitmap(item.icon);
            TextView title = new TextView(builder.activity);
            title.setText(item.title);
            title.setTextColor(item.titleColor);
            itemView.addView(icon);
            itemView.addView(title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.listener != null) {
                        builder.listener.onItemClick(index, item.title);
                    }
                }
            });
            itemsLayout.addView(itemView);
        }
    }

    public void destoryFloat() {
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
    }

    public static class Builder {
        private Activity activity;
        private Bitmap logo;
        private boolean drawCicleMenuBg;
        private int backMenuColor;
        private Drawable bgDrawable;
        private List<FloatItem> items = new ArrayList<>();
        private int defaultLocation;
        private FloatMenuView.OnMenuClickListener listener;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder logo(Bitmap logo) {
            this.logo = logo;
            return this;
        }

        public Builder drawCicleMenuBg(boolean draw) {
            this.drawCicleMenuBg = draw;
            return this;
        }

        public Builder backMenuColor(int color) {
            this.backMenuColor = color;
            return this;
        }

        public Builder setBgDrawable(Drawable drawable) {
            this.bgDrawable = drawable;
            return this;
        }

        public Builder setFloatItems(List<FloatItem> items) {
            this.items = items;
            return this;
        }

        public Builder defaultLocation(int location) {
            this.defaultLocation = location;
            return this;
        }

        /** Red dot counts are not drawn by this stand-in. */
        public Builder drawRedPointNum(boolean draw) {
            return this;
        }

        public FloatLogoMenu showWithListener(FloatMenuView.OnMenuClickListener listener) {
            this.listener = listener;
            return new FloatLogoMenu(this);
        }
    }
}

/*
 * Builds a page transformer for the given ViewPager that shrinks and shifts each page by its
 * distance from the centre; with no pager, build only returns a new CoverFlow.
 */
package me.crosswall.lib.coverflow;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for Android-Coverflow's effect: pages away from the centre shrink by the scale given,
 * with the margin between pages set on the pager.
 */
public class CoverFlow {

    public static class Builder {
        private ViewPager pager;
        private float scale = 0f;
        private float pagerMargin = 0f;
        private float spaceSize = 0f;

        public Builder with(ViewPager pager) {
            this.pager = pager;
            return this;
        }

        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public CoverFlow build() {
            if (pager != null) {
                pager.setPageMargin((int) pagerMargin);
                final float s = scale;
                final float space = spaceSize;
                pager.setPageTransformer(false, new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        float offset = Math.min(Math.abs(position), 1f);
                        float factor = 1f - s * offset;
                        page.setScaleX(factor);
                        page.setScaleY(factor);
                        page.setTranslationX(-space * position);
                    }
                });
            }
            return new CoverFlow();
        }
    }
}

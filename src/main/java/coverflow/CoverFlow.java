/*
 * Applies a cover-flow page transformer to one pager when the object is built. The Builder
 * collects rotation, scale, translation and alpha plus a target pager. The CoverFlow constructor
 * copies those values and installs a CoverTransformer on a ViewPager or a LinkageCoverTransformer
 * on a LinkagePager. Building is the only step needed.
 */
package coverflow;

import androidx.core.view.LinkagePager;
import androidx.viewpager.widget.ViewPager;

import transformer.CoverTransformer;
import transformer.LinkageCoverTransformer;

public class CoverFlow {
    private final ViewPager viewPager;
    private final LinkagePager linkagePager;
    private final float rotation;
    private final float scale;
    private final float translation;
    private final float alpha;

    /**
     * Fluent collector for the settings; each setter returns the same Builder so calls chain, and
     * any float left unset is still 0f when build runs.
     */
    public static class Builder {
        private float rotation;
        private float scale;
        private float translation;
        private float alpha;
        private ViewPager viewPager;
        private LinkagePager linkagePager;

        /**
         * The constructor copies the builder's fields at this moment, so setters called on the
         * same Builder afterwards do not reach a CoverFlow already built.
         */
        public CoverFlow build() {
            return new CoverFlow(this);
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setTranslation(float translation) {
            this.translation = translation;
            return this;
        }

        public Builder setViewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public Builder setLinkagePager(LinkagePager linkagePager) {
            this.linkagePager = linkagePager;
            return this;
        }

        public Builder setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }
    }

    /**
     * A null builder is rejected before any field is read; if both pagers are null, no transformer
     * is installed and the object only holds the copied values.
     */
    public CoverFlow(Builder builder) {
        if (builder == null) {
            throw new IllegalArgumentException("A non-null CoverFlow.Builde must be provided");
        }
        this.viewPager = builder.viewPager;
        this.linkagePager = builder.linkagePager;
        this.rotation = builder.rotation;
        this.scale = builder.scale;
        this.translation = builder.translation;
        this.alpha = builder.alpha;
        // A ViewPager takes precedence over a LinkagePager
        if (viewPager != null) {
            // Passing false keeps the pager's normal child drawing order.
            viewPager.setPageTransformer(false, new CoverTransformer(rotation, scale, translation, alpha));
        } else if (linkagePager != null) {
            linkagePager.setPageTransformer(false, new LinkageCoverTransformer(rotation, scale, translation, alpha));
        }
    }
}

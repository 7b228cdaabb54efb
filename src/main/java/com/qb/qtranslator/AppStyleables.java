package com.qb.qtranslator;

/**
 * The styleable arrays the custom views read their XML attributes through.
 */
public final class AppStyleables {
    private AppStyleables() {
    }

    public static final class Styleable {
        private Styleable() {
        }

        public static final int[] SineWaveAnimationView = R.styleable.SineWaveAnimationView;
    }
}

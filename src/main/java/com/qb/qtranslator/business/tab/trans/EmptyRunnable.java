/*
 * A Runnable whose run method does nothing at all.
 */
package com.qb.qtranslator.business.tab.trans;

class EmptyRunnable implements Runnable {

    @Override
    public void run() {
    }
}

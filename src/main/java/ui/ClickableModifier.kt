/*
 * Adds a clickable extension on h_2 that passes onClick, together with fixed arguments, to g_2.c.
 */
package ui

import i0.h_2
import n.g_2
import p.l_2

/**
 * 添加点击事件，不显示点击效果（indication 为 null）。
 */
fun h_2.clickable(onClick: () -> Unit): h_2 {
    return g_2.c(this, l_2.a(), null, false, null, null, onClick, 28, null)
}

package assets

import android.content.Context

/** Reads the app asset at path as UTF-8 text. */
fun readAsset(context: Context, path: String): String =
    context.assets.open(path).bufferedReader(Charsets.UTF_8).use { it.readText() }

/*
 * Provides PlatformRandom with the java.util.Random that implStorage returns on each access of
 * impl.
 */
package random

import java.util.Random

class ThreadLocalRandomImpl : PlatformRandom() {
    private val implStorage = ImplStorage()

    override val impl: Random get() = implStorage.get()
}

package live

import res.AnimRes

/** The live pages' window animations: in from and out to the bottom. */
object LiveAnims {
    @JvmField val enterAnim = AnimRes.dialogEnter
    @JvmField val exitAnim = AnimRes.dialogExit
}

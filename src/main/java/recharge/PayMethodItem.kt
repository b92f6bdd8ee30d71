/*
 * Pairs a display name with the PayMethodBean it stands for.
 */
package recharge

import app.store2.PayMethodBean

class PayMethodItem(
    var name: String,
    var method: PayMethodBean,
)

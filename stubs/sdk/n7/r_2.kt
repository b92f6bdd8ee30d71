// Stand-in for Google Play Billing: the result of a product details query (obfuscated name):
// the details found and the products that were not.
package n7

class r_2(private val details: List<m_2>, private val unfetched: List<q_2.b_2>) {
    fun a(): List<m_2> = details
    fun b(): List<q_2.b_2> = unfetched
}

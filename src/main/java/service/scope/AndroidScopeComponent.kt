/*
 * Lets a component expose its own scope, an a_2, through one property.
 */
package service.scope

import iE.a_2

interface AndroidScopeComponent {
    val scope: a_2
}

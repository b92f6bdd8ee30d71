/*
 * Carries one JSON text in a read-only property.
 */
package app.payload

class JsonPayload(val json: String)

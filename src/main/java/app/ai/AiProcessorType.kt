/*
 * Enumerates the two AI detector kinds: face and human processors.
 */
package app.ai

enum class AiDetectorType {
    AI_FACE_PROCESSOR,
    AI_HUMAN_PROCESSOR
}

// Stand-in for the face/beauty SDK's AI bundle kinds.
package app.ai

enum class AiProcessorType { AI_FACE_PROCESSOR }

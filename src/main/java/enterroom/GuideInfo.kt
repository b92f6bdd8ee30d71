package enterroom

/** A guide shown on entering a room, pointing at a target of the page ("video": the stage's video seat). */
class GuideInfo(val target: Target) {
    class Target(val type: String?)
}

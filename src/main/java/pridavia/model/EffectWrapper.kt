package pridavia.model

/** The side effect the view model emits is the item the slide view plays. */
typealias EffectWrapper = model.SlideItem

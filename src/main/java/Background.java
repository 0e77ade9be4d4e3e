/**
 * A paint with no outline, filled in palette colour 0.
 */
final class Background extends Paint {

    Background() {
        // Needs ImageLoader.load run first; until then the palette is null and this throws.
        super(0, GameBase.resources.color(0));
    }
}

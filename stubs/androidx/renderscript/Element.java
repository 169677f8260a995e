// Stand-in for the RenderScript support library (not on Maven Central): an element, compatible with itself only.
package androidx.renderscript;

public class Element {
    /**
     * Identity only. RenderScript also accepts equal, distinct elements.
     */
    public boolean isCompatible(Element e) {
        return this == e;
    }
}

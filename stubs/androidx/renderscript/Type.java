// Stand-in for the RenderScript support library (not on Maven Central): a type's element, as app.log reads it.
package androidx.renderscript;

public class Type {
    private final Element element;

    public Type(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}

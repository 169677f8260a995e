// Stand-in for the RenderScript support library (not on Maven Central): an allocation's type, as app.log reads it.
package androidx.renderscript;

public class Allocation {
    private final Type type;

    public Allocation(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}

package unnamed;

/** Base of the function objects written in Java, carrying their arity like Kotlin's lambdas. */
public abstract class LambdaBase<R> extends kotlin.jvm.internal.Lambda<R> {
    public LambdaBase(int arity) {
        super(arity);
    }
}

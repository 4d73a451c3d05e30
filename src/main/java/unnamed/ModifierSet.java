package unnamed;

import java.io.Serializable;

/**
 * Immutable container of two extension arrays and one modifier array;
 * missing arrays are replaced with shared empty ones.
 */
public final class ModifierSet
    implements Serializable
{
    protected final static Extension[] EMPTY_PROPERTIES = new Extension[0];

    protected final static Modifier[] EMPTY_MODIFIERS = new Modifier[0];

    protected final Extension[] annotations;

    protected final Modifier[] modifiers;

    protected final Extension[] properties;
    
    public ModifierSet() {
        this(null, null, null);
    }

    /**
     * Returns true if at least one annotation entry is held.
     */
    public boolean hasAnnotations() {
        return (annotations.length > 0);
    }

    /**
     * Returns true if at least one modifier is held.
     */
    public boolean hasModifiers() {
        return (modifiers.length > 0);
    }
    
    public Iterable<Extension> getAnnotations() {
        return new com.fasterxml.jackson.databind.util.ArrayIterator<Extension>(annotations);
    }

    public Iterable<Modifier> getModifiers() {
        return new com.fasterxml.jackson.databind.util.ArrayIterator<Modifier>(modifiers);
    }

    /**
     * Accessor for all properties this instance has.
     */
    public Iterable<Extension> getProperties() {
        return new com.fasterxml.jackson.databind.util.ArrayIterator<Extension>(properties);
    }

    /*
    /**********************************************************
     * Additional factory methods
     **********************************************************
     */
    
    /**
     * Method for creating an instance that contains specified
     * modifier and everything this instance has.
     */
    public ModifierSet withModifier(Modifier modifier) {
        if (modifier == null) {
            throw new IllegalArgumentException("Cannot pass null modifier");
        }
        Modifier[] mods = ArrayUtil.insert(modifiers, modifier);
        return new ModifierSet(properties, annotations, mods);
    }
    /*
    /**********************************************************
     * Lifecycle
     **********************************************************
     */
    
    protected ModifierSet(Extension[] properties,
            Extension[] annotations, Modifier[] modifiers)
    {
        this.properties = (properties == null) ? EMPTY_PROPERTIES : properties;
        this.annotations = (annotations == null) ? EMPTY_PROPERTIES : annotations;
        this.modifiers = (modifiers == null) ? EMPTY_MODIFIERS : modifiers;
    }

}

/*
 * Orders Comparable values by their natural ordering through one shared comparator instance.
 * compare simply calls compareTo on the first argument. The chaining methods (reversed,
 * thenComparing and its variants) come from the j$ Comparator defaults, and each
 * java.util.function overload wraps its argument and forwards to the j$ overload.
 */
package com.firebase.client.collection;

import j$.$r8$wrapper$java$util$function$Function$_V_WRP;
import j$.$r8$wrapper$java$util$function$ToDoubleFunction$_V_WRP;
import j$.$r8$wrapper$java$util$function$ToIntFunction$_V_WRP;
import j$.$r8$wrapper$java$util$function$ToLongFunction$_V_WRP;
import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

public class StandardComparator<A extends Comparable<A>> implements Comparator<A>, j$.util.Comparator
  {
    /**
     * Raw-typed single instance handed out for every element type; it has no fields, so every
     * caller gets the same behaviour.
     */
    private static StandardComparator INSTANCE = new StandardComparator();

    /**
     * Private, so outside code obtains the instance through getComparator.
     */
    private StandardComparator() {
    }

    /**
     * Delegates to o1.compareTo(o2), so "a" against "b" gives a negative number; a null o1 throws
     * NullPointerException, and a null o2 is left to compareTo.
     */
    @Override
    public int compare(A o1, A o2) {
      return o1.compareTo(o2);
    }

    /**
     * clazz is never read; it only fixes T for the caller, and returning the raw INSTANCE as
     * StandardComparator<T> is an unchecked conversion.
     */
    public static <T extends Comparable<T>> StandardComparator<T> getComparator(Class<T> clazz) {
      return INSTANCE;
    }

    /**
     * Returns a comparator that swaps the arguments, so "b" then sorts before "a".
     */
    @Override
    public Comparator reversed() {
      return Comparator$_CC.$default$reversed(this);
    }

    @Override
    public Comparator thenComparing(Function function) {
      return Comparator$_CC.$default$thenComparing(this, function);
    }

    @Override
    public Comparator thenComparing(Function function, Comparator comparator) {
      return Comparator$_CC.$default$thenComparing(this, function, comparator);
    }

    /**
     * The given comparator is consulted only when compare returns 0.
     */
    @Override
    public Comparator thenComparing(Comparator comparator) {
      return Comparator$_CC.$default$thenComparing(this, comparator);
    }

    // Adapts the platform functional type to the desugared one.
    @Override
    public Comparator thenComparing(java.util.function.Function function) {
      return thenComparing($r8$wrapper$java$util$function$Function$_V_WRP.convert(function));
    }

    @Override
    public Comparator thenComparing(java.util.function.Function function, Comparator comparator) {
      return thenComparing($r8$wrapper$java$util$function$Function$_V_WRP.convert(function), comparator);
    }

    @Override
    public Comparator thenComparingDouble(ToDoubleFunction toDoubleFunction) {
      return Comparator$_CC.$default$thenComparingDouble(this, toDoubleFunction);
    }

    @Override
    public Comparator thenComparingDouble(java.util.function.ToDoubleFunction toDoubleFunction) {
      return thenComparingDouble($r8$wrapper$java$util$function$ToDoubleFunction$_V_WRP.convert(toDoubleFunction));
    }

    @Override
    public Comparator thenComparingInt(ToIntFunction toIntFunction) {
      return Comparator$_CC.$default$thenComparingInt(this, toIntFunction);
    }

    @Override
    public Comparator thenComparingInt(java.util.function.ToIntFunction toIntFunction) {
      return thenComparingInt($r8$wrapper$java$util$function$ToIntFunction$_V_WRP.convert(toIntFunction));
    }

    @Override
    public Comparator thenComparingLong(ToLongFunction toLongFunction) {
      return Comparator$_CC.$default$thenComparingLong(this, toLongFunction);
    }

    @Override
    public Comparator thenComparingLong(java.util.function.ToLongFunction toLongFunction) {
      return thenComparingLong($r8$wrapper$java$util$function$ToLongFunction$_V_WRP.convert(toLongFunction));
    }
  }

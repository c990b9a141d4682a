/*
 * Sorts zzak values so that the highest likelihood comes first. compare casts both arguments and
 * reads getLikelihood from each. The remaining methods supply the j$ Comparator defaults for
 * chaining, and each java.util.function overload wraps its argument and forwards to the j$
 * overload.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.location.places.internal.zzak;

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

final class zzj implements Comparator, j$.util.Comparator
  {
    /**
     * Package-private and without fields, so instances differ only in identity.
     */
    zzj() {
    }

    // Orders by descending likelihood.
    @Override
    public final int compare(Object obj, Object other) {
      // Negating Float.compare flips the order: likelihoods 0.8 and 0.3 give Float.compare 1,
      // which is negated to -1, so 0.8 sorts first. Float.compare ranks NaN above every number, so
      // a NaN likelihood sorts ahead of all others, and it treats 0.0 as greater than -0.0.
      // Arguments that are not zzak throw ClassCastException.
      return -Float.compare(((zzak) obj).getLikelihood(), ((zzak) other).getLikelihood());
    }

    /**
     * Undoes the negation, giving ascending likelihood.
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
     * Breaks ties between equal likelihoods with the given comparator, which is not called
     * otherwise.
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

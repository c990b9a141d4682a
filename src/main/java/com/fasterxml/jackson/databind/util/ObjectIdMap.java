/*
 * Maps objects to ids by reference identity. findId and insertId are thin wrappers over
 * IdentityHashMap get and put, so two distinct but equal keys get separate entries. The remaining
 * methods supply the j$ Map defaults by delegating to Map$_CC, whose algorithms run through this
 * map's own get, put, containsKey and remove and so keep the identity matching. Each
 * java.util.function overload wraps its argument and forwards to the j$ overload, so both families
 * share one code path.
 */
package com.fasterxml.jackson.databind.util;

import j$.$r8$wrapper$java$util$function$BiConsumer$_V_WRP;
import j$.$r8$wrapper$java$util$function$BiFunction$_V_WRP;
import j$.$r8$wrapper$java$util$function$Function$_V_WRP;
import j$.util.Map$_CC;
import j$.util.function.BiConsumer;
import j$.util.function.BiFunction;
import j$.util.function.Function;

import java.util.IdentityHashMap;

public class ObjectIdMap extends IdentityHashMap<Object, Object> implements j$.util.Map
  {
    public ObjectIdMap() {
      // 16 is the expected maximum size from which IdentityHashMap sizes its table; more entries
      // still fit because the table grows.
      super(16);
    }

    public Object findId(Object key) {
      // Returns null both for a key that was never inserted and for one inserted with a null id.
      return get(key);
    }

    public void insertId(Object key, Object id) {
      // Inserting the same reference again replaces its earlier id.
      put(key, id);
    }

    @Override
    public Object compute(Object key, BiFunction remappingFunction) {
      // A null result from the function removes the entry.
      return Map$_CC.$default$compute(this, key, remappingFunction);
    }

    // Adapts the platform functional type to the desugared one.
    @Override
    public Object compute(Object key, java.util.function.BiFunction remappingFunction) {
      return compute(key, $r8$wrapper$java$util$function$BiFunction$_V_WRP.convert(remappingFunction));
    }

    @Override
    public Object computeIfAbsent(Object key, Function mappingFunction) {
      return Map$_CC.$default$computeIfAbsent(this, key, mappingFunction);
    }

    @Override
    public Object computeIfAbsent(Object key, java.util.function.Function mappingFunction) {
      return computeIfAbsent(key, $r8$wrapper$java$util$function$Function$_V_WRP.convert(mappingFunction));
    }

    @Override
    public Object computeIfPresent(Object key, BiFunction remappingFunction) {
      return Map$_CC.$default$computeIfPresent(this, key, remappingFunction);
    }

    @Override
    public Object computeIfPresent(Object key, java.util.function.BiFunction remappingFunction) {
      return computeIfPresent(key, $r8$wrapper$java$util$function$BiFunction$_V_WRP.convert(remappingFunction));
    }

    @Override
    public void forEach(BiConsumer action) {
      Map$_CC.$default$forEach(this, action);
    }

    @Override
    public void forEach(java.util.function.BiConsumer action) {
      forEach($r8$wrapper$java$util$function$BiConsumer$_V_WRP.convert(action));
    }

    @Override
    public Object getOrDefault(Object key, Object defaultValue) {
      // A key stored with a null id still yields null here, not defaultValue.
      return Map$_CC.$default$getOrDefault(this, key, defaultValue);
    }

    @Override
    public Object merge(Object key, Object value, BiFunction remappingFunction) {
      return Map$_CC.$default$merge(this, key, value, remappingFunction);
    }

    @Override
    public Object merge(Object key, Object value, java.util.function.BiFunction remappingFunction) {
      return merge(key, value, $r8$wrapper$java$util$function$BiFunction$_V_WRP.convert(remappingFunction));
    }

    @Override
    public Object putIfAbsent(Object key, Object value) {
      // An entry whose value is null counts as absent and is overwritten.
      return Map$_CC.$default$putIfAbsent(this, key, value);
    }

    @Override
    public boolean remove(Object key, Object value) {
      // The key matches by reference but the value matches by equals.
      return Map$_CC.$default$remove(this, key, value);
    }

    @Override
    public Object replace(Object key, Object value) {
      return Map$_CC.$default$replace(this, key, value);
    }

    @Override
    public boolean replace(Object key, Object oldValue, Object newValue) {
      return Map$_CC.$default$replace(this, key, oldValue, newValue);
    }

    @Override
    public void replaceAll(BiFunction function) {
      Map$_CC.$default$replaceAll(this, function);
    }

    @Override
    public void replaceAll(java.util.function.BiFunction function) {
      replaceAll($r8$wrapper$java$util$function$BiFunction$_V_WRP.convert(function));
    }
  }

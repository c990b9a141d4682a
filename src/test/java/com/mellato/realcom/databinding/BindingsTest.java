/*
 * Checks the generated data-binding classes against the app's DataBinderMapperImpl. It first
 * collects each R.layout name whose "layout/<name>_0" tag the mapper maps back to that same id.
 * For each such layout, it calls the binding class's static inflate by reflection. It then checks
 * the concrete class, the binding registered on the root view, and every public instance field,
 * down through nested bindings.
 */
package com.mellato.realcom.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.DataBinderMapperImpl;
import com.mellato.realcom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout the app's mapper registers inflates through its binding's own inflate() to the
 * matching Impl, with each view and included binding the callers read found (a wrong root tag,
 * include slot, id or view type fails here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BindingsTest {

  @Test
  public void everyRegisteredLayoutInflatesToItsBindingWithAllViews() throws Exception {
    LayoutInflater inflater = LayoutInflater.from(
        new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    ViewGroup parent = new FrameLayout(inflater.getContext());
    DataBinderMapperImpl mapper = new DataBinderMapperImpl();
    List<String> layouts = new ArrayList<>();
    for (Field f : R.layout.class.getFields()) {
      // A layout counts only when the mapper returns exactly its own R.layout value for the tag.
      if (mapper.getLayoutId("layout/" + f.getName() + "_0") == f.getInt(null)) {
        layouts.add(f.getName());
      }
    }
    // The fixed count makes any added or dropped registration fail here, not just a broken one.
    assertEquals(48, layouts.size());

    for (String layout : layouts) {
      Class<?> type = Class.forName("com.mellato.realcom.databinding." + className(layout));
      // With attachToParent false, the FrameLayout only supplies layout parameters and the root is
      // left detached.
      ViewDataBinding binding = (ViewDataBinding) type
          .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
          .invoke(null, inflater, parent, false);
      assertEquals(layout, type.getName() + "Impl", binding.getClass().getName());
      // DataBindingUtil.getBinding on the root must return this very instance, so the root is
      // tagged with its binding.
      assertSame(layout, binding, DataBindingUtil.getBinding(binding.getRoot()));
      assertFieldsSet(layout, type, binding);
    }
  }

  /**
   * Only public instance fields are checked; a field holding a ViewDataBinding is checked again
   * through its declared type.
   */
  private static void assertFieldsSet(String layout, Class<?> type, Object binding)
      throws IllegalAccessException {
    for (Field f : type.getDeclaredFields()) {
      if (!Modifier.isPublic(f.getModifiers()) || Modifier.isStatic(f.getModifiers())) {
        continue;
      }
      Object value = f.get(binding);
      assertNotNull(layout + "." + f.getName(), value);
      if (value instanceof ViewDataBinding) {
        assertFieldsSet(layout + "." + f.getName(), f.getType(), value);
      }
    }
  }

  /**
   * Splits on underscores and capitalizes each part, so "activity_main" becomes
   * "ActivityMainBinding".
   */
  private static String className(String layout) {
    StringBuilder b = new StringBuilder();
    for (String part : layout.split("_")) {
      b.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
    }
    return b.append("Binding").toString();
  }
}

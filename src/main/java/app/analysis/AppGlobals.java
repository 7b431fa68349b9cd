/*
 * Process-wide static state for the tabs, options menu, debug flag and saved tags, together with
 * helpers that run script callbacks over ArrayValue elements. filterArray and reduceArray walk an
 * array's indices, skip holes, and invoke a callback in the given Scope with the element, its
 * index and the array; reduce also threads an accumulator through each call. appendObjectIdentity
 * writes a class name and identity hash. The class also serves as a no-op EventHandler, an
 * ObjectConsumer that runs ActionTargets and a ValueSupplier reading ConfigHolder.DEFAULT, exposed
 * as three separate instances.
 */
package app.analysis;

import android.view.Menu;

import androidx.viewpager2.widget.ViewPager2;

import callback.ObjectConsumer;
import common.ActionTarget;
import common.EventData;
import common.EventHandler;
import common.Scope;
import common.SharedBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import script.ArgumentChecks;
import script.ArrayValue;
import script.ConfigHolder;
import script.ErrorValue;
import script.FunctionValue;
import script.MethodValue;
import script.NumberValue;
import script.Value;
import supplier.ValueSupplier;

public class AppGlobals implements EventHandler, ObjectConsumer, ValueSupplier {
   /**
    * TabConfigurator indexes this array by tab position, so it needs an entry for every tab.
    */
   public static final String[] MODE_NAMES = new String[]{"LATEST", "HISTORY", "STAT", "CHART", "RANDOM"};
   public static ViewPager2 tabPager = null;
   /**
    * PrefsManager and ScreenHelper copy this into their own DEBUG constants when those classes
    * load, so it must be set before either is first used; later changes don't reach them.
    */
   public static boolean debugEnabled;
   public static Menu optionsMenu = null;
   public static boolean menuVisible = false;
   public static String savedTag;
   public static String savedState;
   public static boolean isReady;
   public static String lastTag;

   /**
    * 2 maps to "KEM_UNKNOWN", 3 to 6 map to the names below, and any other value maps to
    * "UNRECOGNIZED".
    */
   public static String kemName(int kemId) {
      if (kemId != 2) {
         if (kemId != 3) {
            if (kemId != 4) {
               if (kemId != 5) {
                  if (kemId != 6) {
                     return "UNRECOGNIZED";
                  }
                  return "DHKEM_P521_HKDF_SHA512";
               }
               return "DHKEM_P384_HKDF_SHA384";
            }
            return "DHKEM_P256_HKDF_SHA256";
         }
         return "DHKEM_X25519_HKDF_SHA256";
      }
      return "KEM_UNKNOWN";
   }

   /**
    * Holes are skipped. The callback receives (element, index, array), and its result, not the
    * element, is stored at the original index, so the output can be sparse. The first result equal
    * to stopValue ends the scan and returns what was gathered so far; a null stopValue never
    * matches. A null keepValue keeps every result.
    */
   public static ArrayValue filterArray(ArrayValue array, Scope scope, FunctionValue callback, Boolean stopValue, Boolean keepValue) {
      ArrayValue filteredArray = new ArrayValue();
      Iterator it = array.indices();
      while (it.hasNext()) {
         int index = (Integer) it.next();
         if (array.has(index)) {
            Value currentElement = array.get(index);
            Value filterResult = callback.invoke(scope, Arrays.asList(new Value[]{currentElement, new NumberValue(index), array}));
            // Tested before keepValue, so a result that equals both stopValue and keepValue ends
            // the scan unstored. For example, with stopValue true and keepValue false, a callback
            // that returns true at index 2 leaves only the falsy results from indices 0 and 1.
            if (filterResult.toBoolean().equals(stopValue)) {
                return filteredArray;
            } else if (keepValue == null || filterResult.toBoolean().equals(keepValue)) {
                filteredArray.set(index, filterResult);
            }
        }
      }
      return filteredArray;
   }

   /**
    * Takes one or two arguments: a method, then an optional initial value. With no initial value,
    * the first element in walk order seeds the accumulator, and the walk starts at the next index.
    * An empty array with an initial value returns it unchanged.
    */
   public static Value reduceArray(ArrayValue array, Scope scope, ArrayList args, boolean leftToRight) {
      Value accumulator;
      ArgumentChecks.requireAtLeast("reduce", 1, args);
      ArgumentChecks.requireAtMost("reduce", 2, args);
      // Evaluated in scope first, so the argument may be an expression that yields the method;
      // anything that isn't a MethodValue is rejected before the array is touched.
      Value callback = scope.evaluate((Value) args.get(0));
      if (!(callback instanceof MethodValue)) {
         throw new IllegalArgumentException("Callback should be a method");
      } else if (args.size() == 2) {
         Value initial = scope.evaluate((Value) args.get(1));
         if (initial instanceof ErrorValue) {
            throw new IllegalArgumentException("Failed to parse initial value");
         }
         accumulator = initial;
      } else if (array.length() == 0) {
         throw new IllegalStateException("Empty array with no initial value error");
      } else {
         // null tells the step below to seed the accumulator from the array.
         accumulator = null;
      }
      MethodValue method = (MethodValue) callback;
      int length = array.length();
      int index = leftToRight ? 0 : length - 1;
      int end = leftToRight ? length - 1 : 0;
      int step = leftToRight ? 1 : -1;
      if (accumulator == null) {
          // For example, [5, 7, 9] left to right seeds 5 and continues at index 1; right to left
          // it seeds 9 and also continues at index 1.
          accumulator = array.get(index);
          index += step;
      }
      // This one test covers both directions. For example, with length 3 right to left, index runs
      // 1 and then 0; at -1 the product (0 - (-1)) * -1 is negative and the loop stops.
      while ((end - index) * step >= 0) {
         if (array.has(index)) {
             Value result = method.invoke(scope, Arrays.asList(new Value[]{accumulator, array.get(index), new NumberValue(index), array}));
             // An ErrorValue from any step aborts the whole reduction instead of becoming the next
             // accumulator.
             if (result instanceof ErrorValue) {
                 throw new IllegalStateException("Reduce operation failed");
             }
             accumulator = result;
         }
         index += step;
      }
      return accumulator;
   }

   /**
    * Writes the class name, an opening brace and the identity hash in hex, such as
    * "ArrayList{1a2b". The hash comes from System.identityHashCode, so an overridden hashCode
    * doesn't change it.
    */
   public static void appendObjectIdentity(Object obj, StringBuilder sb) {
      String sName;
      // A null object appends "null" and no brace.
      if (obj == null) {
         sb.append("null");
         return;
      }
      String simpleName = obj.getClass().getSimpleName();
      // Anonymous classes have an empty simple name, so the part after the last '.' is used
      // instead. For example, "a.b.Outer$1" becomes "Outer$1".
      if (simpleName.length() > 0) {
         sName = simpleName;
      } else {
         sName = obj.getClass().getName();
         int lastDot = sName.lastIndexOf('.');
        if (lastDot > 0) {
         sName = sName.substring(lastDot + 1);
        }
      }
      sb.append(sName);
      sb.append('{');
      // Leaves the brace open, so the caller appends the closing "}".
      sb.append(Integer.toHexString(System.identityHashCode(obj)));
   }

   @Override
   public void handle(EventData data) {
   }

   /**
    * target must be an ActionTarget, or the cast throws ClassCastException.
    */
   @Override
   public void accept(Object target) {
      ((ActionTarget) target).perform();
   }

   @Override
   public Object get() {
      return ConfigHolder.DEFAULT.get().read();
   }

   public static final SharedBuffer sharedBuffer = new SharedBuffer(2);
   /**
    * INSTANCE, CONSUMER and SUPPLIER are three separate objects; the class has no instance fields,
    * so they behave the same.
    */
   public static final AppGlobals INSTANCE = new AppGlobals();

   public static final AppGlobals CONSUMER = new AppGlobals();

   public static final AppGlobals SUPPLIER = new AppGlobals();
}

/*
 * Holds the CrossDesignerOperate in use: register replaces it, and the getter lazily creates a
 * default with double-checked locking when none was registered.
 */
package com.fr.plugin.wysiwyg.cross;

public class CrossDesignerHelper {
   private static CrossDesignerOperate crossDesignerOperate;

   public static void register(CrossDesignerOperate crossDesignerOperate) {
       CrossDesignerHelper.crossDesignerOperate = crossDesignerOperate;
   }

   public static CrossDesignerOperate getCrossDesignerOperate() {
       if (crossDesignerOperate == null) {
           synchronized (CrossDesignerHelper.class) {
               if (crossDesignerOperate == null) {
                   // This anonymous instance overrides nothing, so every call uses the interface
                   // defaults.
                   crossDesignerOperate = new CrossDesignerOperate() {

                   };
               }
           }
       }
       return crossDesignerOperate;
   }
}

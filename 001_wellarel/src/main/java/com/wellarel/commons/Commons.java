package com.wellarel.commons;

import com.wellarel.commons.dictionary.Product;
import com.wellarel.commons.dictionary.Sport;
import com.google.inject.AbstractModule;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Module;
import com.google.inject.name.Names;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Static holder client applications use for dealing with functionality provided by this library.
 */
public class Commons 
{
    private static Frame appFrame = null;
    private static String appName = "";
    private static Product product = null;
    private static Injector injector = null;
    private static String version = "0.0.0";
    
    /**
     * Initialization of the application-wide values.
     * @param appFrame the main application window
     * @param product the running product; its description becomes the application name
     * @param version the product version string
     */
    public static void init(Frame appFrame, Product product, String version) 
    {
        Commons.appFrame = appFrame;
        Commons.product = product;
        Commons.appName = product.getDescription();
        Commons.version = version;
    }

    /**
     * Get handle to application main application window
     * @return a Frame object
     */
    public static Frame getAppFrame() {
        return appFrame;
    }
    
    /**
     * Get the application name.
     * @return the application name
     */
    public static String getAppName() {
        return appName;
    }
    
    public static Product getProduct() {
        return product;
    }
    
    /**
     * Get the current product version string
     * @return String
     */
    public static String getVersion() {
    	return version;
    }
    
    public static Sport getSport() {
        Sport sport = Sport.BASKETBALL;
        if(injector != null) {
            try {
                sport = injector.getInstance(Sport.class);
            }
            catch(Exception ex) {};
        }
        return sport;
    }
    
    public static Injector getInjector()
    {
        return injector;
    }
    
    public static void setInjector(Injector injector)
    {
        Commons.injector = injector;
    }
    
    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> tClass)
    {
        if(injector != null)
            return injector.getInstance(tClass);
        return null;
    }

    /**
     * Create an instance of the given class through a child injector that binds the supplied JFrame,
     * unless a JFrame binding already exists.
     * @param dlgClass the class to instantiate
     * @param parent the frame to own the dialog
     * @return a new instance of the T
     */
    public static <T> T getDialog(Class<T> dlgClass, final JFrame parent)
    {
        final Module jFrameModule = new AbstractModule() {
            @Override
            protected void configure() {
                if(!isBound(JFrame.class))
                    bind(JFrame.class).toInstance(parent);
            }
        };
        final Injector dialogInjector = injector.createChildInjector(jFrameModule);
        return dialogInjector.getInstance(dlgClass);
    }

    /**
     * Create an instance of the given class through a child injector that binds the supplied JDialog,
     * unless a JDialog binding already exists.
     * @param dlgClass the class to instantiate
     * @param parent the dialog to own the dialog
     * @return a new instance of the T
     */
    public static <T> T getDialog(Class<T> dlgClass, final JDialog parent)
    {
        final Module jDialogModule = new AbstractModule() {
        
            @Override
            protected void configure() {
                if(!isBound(JDialog.class))
                    bind(JDialog.class).toInstance(parent);
            }
            
        };
        final Injector dialogInjector = injector.createChildInjector(jDialogModule);
        return dialogInjector.getInstance(dlgClass);
    }

    /**
     * Whether the injector or one of its parents binds the type explicitly. (Guice's getBinding
     * would create a just-in-time binding and never answer null.)
     */
    private static boolean isBound(Class<?> type)
    {
        for(Injector i = injector; i != null; i = i.getParent()) {
            if(i.getBindings().containsKey(Key.get(type)))
                return true;
        }
        return false;
    }

    /**
     * Fetch a named string value
     */
    public static String getConfigValue(String key) {
        return injector.getInstance(Key.get(String.class, Names.named(key)));
    }

    public static void println(Object... items) {
        StringBuilder sb = new StringBuilder();
        for(Object o : items) {
            sb.append(o).append(' ');
        }
        System.out.println(sb);
    }
}

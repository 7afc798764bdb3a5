/*
 * Marker interface with no methods, implemented by the default adapter factory.
 */
package app.adapter.holder;

public interface AdapterFactory {

}

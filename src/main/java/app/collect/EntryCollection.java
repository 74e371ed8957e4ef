/*
 * Marker interface that joins the keyed and indexed collection types with Kotlin's mapped-type
 * marker, and adds no members of its own.
 */
package app.collect;

import collection.IndexedCollection;
import collection.KeyedCollection;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface EntryCollection extends KeyedCollection, IndexedCollection, KMappedMarker {

}

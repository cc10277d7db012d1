/*
 * Base for Jackson-mapped wrappers that hold RoboModel items in public fields. Both methods walk
 * the fields by reflection, pick those declared as a Collection or an array, skip null values, and
 * forward save() or setContext() to each item. The annotation restricts Jackson to public fields
 * and disables getters, setters and creators.
 */
package com.talnolio.robomodel;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.talnolio.robomodel.util.Ln;

import java.lang.reflect.Field;
import java.util.Collection;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.PUBLIC_ONLY,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        creatorVisibility = JsonAutoDetect.Visibility.NONE
)

public class RoboModelCollection<T extends RoboModel> {

    /**
     * Saves every item held in this object's public fields (inherited ones included) whose
     * declared type is a Collection (List, Set, ...) or an array.
     */
    public void save() {
        for (Field field : getClass().getFields()) {
            try {
                // Uses the declared type, so a field typed Object that holds a list is not walked.
                if (Collection.class.isAssignableFrom(field.getType())) {
                    // The cast is unchecked, so the elements must be RoboModel instances; a
                    // different element type fails only when the loop reads it.
                    Collection<T> collection = (Collection<T>) field.get(this);

                    if (collection != null)
                        for (T item : collection)
                            item.save();
                }

                if (field.getType().isArray()){
                    // T[] erases to RoboModel[], so an array field of another component type, such
                    // as String[], throws ClassCastException here, and only IllegalAccessException
                    // is caught.
                    T[] array = (T[]) field.get(this);
                    if (array != null)
                        for (T item : array)
                            item.save();
                }

            } catch (IllegalAccessException e) {
                // The failure is logged and the walk continues with the next field.
                Ln.d(e, "Error while accessing field %s", field.getName());
            }
        }
    }

    /**
     * Package-private; walks the same fields as save() but passes the given context to each item.
     */
    void setContext(Context context){
        for (Field field : getClass().getFields()) {
            try {
                if (Collection.class.isAssignableFrom(field.getType())) {
                    Collection<T> collection = (Collection<T>) field.get(this);

                    if (collection != null)
                        for (T item : collection)
                            item.setContext(context);
                }

                if (field.getType().isArray()){
                    T[] array = (T[]) field.get(this);
                    if (array != null)
                        for (T item : array)
                            item.setContext(context);
                }

            } catch (IllegalAccessException e) {
                Ln.d(e, "Error while accessing field %s", field.getName());
            }
        }
    }
};

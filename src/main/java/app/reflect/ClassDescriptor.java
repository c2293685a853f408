/*
 * Exposes a target class, its adapters and a parent descriptor of the same type.
 */
package app.reflect;

import app.core.meta.Adapter;

public interface ClassDescriptor {
    Adapter[] getAdapters();

    Class<?> getTargetType();

    ClassDescriptor getParent();
}

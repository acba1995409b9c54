// Stand-in for the DIF framework: records the bindings an IoC module makes into the registry.
package pt.bratevex.utils.ioc.modules;

import pt.bratevex.dif.ioc.DIFIoCRegistry;

public class IoCBinder {

    private final DIFIoCRegistry registry;

    public IoCBinder(DIFIoCRegistry registry) {
        this.registry = registry;
    }

    public <T> Binding bind(Class<T> type, Class<? extends T> implementation) {
        Binding binding = new Binding(type, implementation);
        registry.addBinding(binding);
        return binding;
    }

    public <T> Binding bindWithAnnotationID(Class<T> type, Class<? extends T> implementation) {
        return bind(type, implementation).withId(implementation.getAnnotation(IoCBindingID.class).value());
    }

    /** One binding: interface, implementation, id and flags. */
    public class Binding {

        public final Class<?> type;
        public final Class<?> implementation;
        public String id;
        public boolean singleton;
        public boolean override;
        public boolean finalBinding;

        Binding(Class<?> type, Class<?> implementation) {
            this.type = type;
            this.implementation = implementation;
        }

        public Binding withId(String id) {
            registry.rekey(this, this.id, id);
            this.id = id;
            return this;
        }

        public Binding asSingleton() {
            singleton = true;
            return this;
        }

        public Binding override() {
            override = true;
            registry.overrideWith(this);
            return this;
        }

        public Binding asFinal() {
            finalBinding = true;
            return this;
        }
    }
}

// Stand-in for the DIF framework: an IoC module configures bindings on the binder at start.
package pt.bratevex.utils.ioc.modules;

public interface IIoCModule {

    void configure(IoCBinder binder);
}

/*
 * Finds implementations of a service interface by slot position. The first slots belong to
 * registered ServiceProvider objects, in registration order, and the later slots belong to
 * fallback classes loaded by name from a fixed table. serviceIterator walks the slots from 0
 * through getOrCreate, which holds a lock on the interface's Class, checks the caches with
 * peekService and otherwise calls createService. Provider instances are cached in reservedServices
 * and fallback instances in createdServices. A slot whose class cannot load gets a null
 * placeholder, so later slots keep their index.
 */
package app.service.locator

import app.common.util.CollectionUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * All state lives in the three public maps below. Nothing in this object adds to serviceProviders,
 * so it must be filled from outside.
 */
object ServiceLocator {

    /**
     * Fallback instances per interface, indexed by fallback position, which is the slot minus the
     * size of the reserved list. A null entry marks a fallback whose class failed to load.
     */
    @JvmField
    val createdServices: MutableMap<Class<*>, MutableList<Any?>> = ConcurrentHashMap()
    /**
     * Provider instances per interface, indexed by provider slot. A null entry marks a slot whose
     * creation threw NoClassDefFoundError. The size of this list is the offset where fallback
     * slots begin.
     */
    @JvmField
    val reservedServices: MutableMap<Class<*>, MutableList<Any?>> = ConcurrentHashMap()
    /**
     * LinkedHashSet keeps registration order, which fixes each provider's slot. It drops a
     * provider whose key equals one already present.
     */
    @JvmField
    val serviceProviders: MutableMap<Class<*>, LinkedHashSet<ServiceProvider<*>>> = ConcurrentHashMap()

    @JvmStatic
    fun <T> serviceIterator(clazz: Class<T>): Iterator<T> {
        // Each iterator keeps its own index, but the instances it creates are shared through the
        // caches, so every iterator over the same interface sees the same objects.
        return object : Iterator<T>{
            var index = 0;
            /**
             * Creates services as a side effect. It moves index past excluded slots and failed
             * slots, leaving it on the slot next() will return. Calling it twice without next()
             * does not advance.
             */
            override fun hasNext(): Boolean {
                while(true) {
                    try {
                        val result = getOrCreate(clazz, index);
                        // An excluded service stays cached; it is only skipped.
                        if (result is ServiceFilter && result.isExcluded()) {
                            index++
                            continue;
                        }
                        // A null result ends iteration. This happens when no slot exists at this
                        // index, or when a provider's create() returned null, which also hides
                        // every fallback after it.
                        return result != null;
                    } catch (e: NoClassDefFoundError) {
                        // Reserve an empty slot for the implementation that failed to load and move on
                        synchronized(clazz) {
                        val providerSize = serviceProviders[clazz]?.size ?: 0;
                        // True when the failed index lies in the fallback range: past every
                        // provider and within the fallback table's count.
                        val hasNext = (index >= providerSize
                            && (index - (reservedServices[clazz]?.size ?: 0) < countImplementations(clazz))
                        );
                        if (hasNext) {
                            val pos = index - (reservedServices[clazz]?.size ?: 0);
                            val reserved = createdServices.getOrPut(clazz) { mutableListOf() };
                            // Example: an interface with no providers whose real implementation is
                            // absent. Index 0 fails, so createdServices becomes [null] and index
                            // becomes 1. The next pass creates the Noop at fallback position 1,
                            // giving [null, noop].
                            if (pos >= reserved.size) reserved.add(null);
                        } else {
                            if (index >= (serviceProviders[clazz]?.size ?: 0)) {
                                throw RuntimeException("This should never happen!");
                            }
                            val pos = index;
                            val reserved = reservedServices.getOrPut(clazz) { mutableListOf() };
                            // The null keeps this provider counted in the reserved list's size,
                            // which later fallback offsets depend on. Adding only when pos >= size
                            // stops a repeated failure from adding a second placeholder.
                            if (pos >= reserved.size) reserved.add(null);
                        }
                        }
                        // Skips the failed slot and retries at the next one.
                        index++
                    }
                }
            }

            /**
             * Expects hasNext to have just returned true. Otherwise the slot at index may be
             * excluded, or it may be empty, in which case !! throws NullPointerException.
             */
            override fun next(): T {
                return getOrCreate(clazz, index++)!!
            }
        }
    }
    /**
     * Used for query mandatory services, fails when not found
     */
    @JvmStatic
    fun <T> getService(clazz: Class<T>): T {
        // Takes the first service the iterator yields, so a registered provider wins over every
        // fallback.
        return CollectionUtils.first(CollectionUtils.toList(serviceIterator(clazz)));
    }

    /**
     * Used for query suboptional services, null is used to indicate not found
     */
    @JvmStatic
    fun <T> findService(clazz: Class<T>): T? {
        return try {
            CollectionUtils.first(CollectionUtils.toList(serviceIterator(clazz)));
        } catch (ignored: Exception) {
            // Only Exception subclasses become null. Errors, such as an AssertionError from the
            // asserts in createService, still propagate.
            null;
        }
    }

    /**
     * The lock on the interface's Class makes peek-then-create one step, so threads asking for the
     * same slot share one instance.
     */
    fun <T> getOrCreate(clazz: Class<T>, pos: Int): T?{
        val startTime = System.currentTimeMillis();
        var t:T?;
        synchronized(clazz) {
            //1. get from cache
            t = peekService(clazz, pos);
            if (t == null) {
                //2. create a new one
                t = createService(clazz, pos);
            }
        }
        return t;
    }

    fun <T> peekService(clazz: Class<T>, pos: Int): T? {
        // Provider slots already reached, whether created or left as a null placeholder, are
        // served from reservedServices.
        if (pos < (reservedServices[clazz]?.size ?: 0)) {
            @Suppress("UNCHECKED_CAST")
            return reservedServices[clazz]?.getOrNull(pos) as T?
        }
        // A provider slot not yet reached returns null, so createService runs its provider.
        if (pos < (serviceProviders[clazz]?.size ?: 0)) {
            return null
        }
        // When slots are visited in order from 0, as the iterator does, the reserved size equals
        // the provider count here. Example: with two providers, pos 3 gives realPos 1.
        val realPos = pos - (reservedServices[clazz]?.size ?: 0);
        @Suppress("UNCHECKED_CAST")
        return createdServices[clazz]?.getOrNull(realPos) as T?
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> createService(clazz: Class<T>, pos: Int):T? {
        val startTime = System.currentTimeMillis();
        return if(pos<(serviceProviders[clazz]?.size ?: 0)) {
            // The set is copied to a list on each call to reach the provider at pos in
            // registration order.
            val provider = serviceProviders[clazz]?.toList()?.getOrNull(pos) as ServiceProvider<T>?;
            // If there is no provider or create() returns null, nothing is cached and a later call
            // runs the provider again.
            val newService = provider?.create() ?: return null;
            val reserved = reservedServices.getOrPut(clazz){ mutableListOf() };
            if(pos < reserved.size) {
                assert(reserved[pos] == null) { "This should never happen!" };
                // Replaces a placeholder left by an earlier NoClassDefFoundError in place, so
                // later slots keep their indexes.
                reserved.removeAt(pos);
            }
            reserved.add(pos, newService);
            newService
        }else if (pos - (reservedServices[clazz]?.size ?: 0) < countImplementations(clazz)) {
            val fallbackPos = pos - (reservedServices[clazz]?.size ?: 0);
            // Position 0 is the real implementation and 1 the Noop, so an implementation class
            // that fails to load still leaves the Noop at the next slot. Interfaces with only a
            // Noop have it at 0.
            // The classes are named, not imported, so that this map builds while a service's
            // package is not in the build yet: a class that is not there fails to load like one
            // that is (NoClassDefFoundError), and the next slot (the Noop) serves.
            val newService: Any? = fallbackClassNames[clazz.name]?.getOrNull(fallbackPos)?.let { name ->
                try {
                    // Requires a no-argument constructor that newInstance can call. Other
                    // reflective failures propagate as they are and are not caught by the
                    // iterator.
                    Class.forName(name).getDeclaredConstructor().newInstance()
                } catch (e: ClassNotFoundException) {
                    // Rethrowing as NoClassDefFoundError sends a missing class into the iterator's
                    // catch, which records a placeholder and moves on to the next slot.
                    throw NoClassDefFoundError(name)
                }
            }
            // Null when the interface is absent from the table or fallbackPos is past the end of
            // its array.
            if (newService == null) return null;
            val reservedPos = pos - (reservedServices[clazz]?.size ?: 0);
            val created = createdServices.getOrPut(clazz){ mutableListOf() };
            if (reservedPos < created.size) {
                assert(created[reservedPos] == null) { "This should never happen!" };
                // Replaces a placeholder left by a failed load in place.
                created.removeAt(reservedPos);
            }
            created.add(reservedPos, newService);
            // This cast is unchecked because of erasure, so an instance that is not a T fails only
            // where the caller uses it.
            newService as T
        } else {
            // Past every provider and fallback there is no slot, which ends iteration.
            return null;
        }
    }
    /**
     * Interface -> its built-in implementations in slot order: the real implementation first,
     * then the Noop. Interfaces with only a Noop have it at 0.
     */
    private val fallbackClassNames: Map<String, Array<String>> = mapOf(
        "com.fenrozo.commonbusiness.service.main.IMainService" to arrayOf("com.fenrozo.business.main.MainService", "com.fenrozo.commonbusiness.service.main.MainServiceNoop"),
        "com.fenrozo.commonbusiness.service.account.login.ILoginService" to arrayOf("com.fenrozo.business.account.login.service.LoginServiceImpl", "com.fenrozo.commonbusiness.service.account.login.LoginServiceNoop"),
        "com.fenrozo.commonbusiness.service.account.IRealNameService" to arrayOf("com.fenrozo.business.account.realname.RealNameServiceImpl", "com.fenrozo.commonbusiness.service.account.RealNameServiceNoop"),
        "com.fenrozo.commonbusiness.service.account.user.IUserService" to arrayOf("com.fenrozo.business.account.userinfo.service.UserServiceImpl", "com.fenrozo.commonbusiness.service.account.user.UserServiceNoop"),
        "com.fenrozo.commonbusiness.service.submit.ISubmitService" to arrayOf("com.fenrozo.business.submit.SubmitServiceImpl", "com.fenrozo.commonbusiness.service.submit.SubmitServiceNoop"),
        "com.fenrozo.commonbusiness.service.picker.IPickerService" to arrayOf("com.fenrozo.business.picker.PickerServiceImpl", "com.fenrozo.commonbusiness.service.picker.PickerServiceNoop"),
        "com.fenrozo.commonbusiness.service.home.IHomeService" to arrayOf("com.fenrozo.business.home.HomeServiceImpl", "com.fenrozo.commonbusiness.service.home.HomeServiceNoop"),
        "com.fenrozo.commonbusiness.service.debug.IDebugService" to arrayOf("com.fenrozo.business.debug.DebugServiceImpl", "com.fenrozo.commonbusiness.service.debug.DebugServiceNoop"),
        "com.fenrozo.commonbusiness.service.solution.ISolutionService" to arrayOf("com.fenrozo.business.solution.SolutionServiceImpl", "com.fenrozo.commonbusiness.service.solution.SolutionServiceNoop"),
        "com.fenrozo.commonbusiness.service.upload.IUploadService" to arrayOf("com.fenrozo.business.upload.UploadServiceImpl", "com.fenrozo.commonbusiness.service.upload.UploadServiceNoop"),
        "com.fenrozo.commonbusiness.service.share.IShareService" to arrayOf("com.fenrozo.business.share.ShareServiceImpl", "com.fenrozo.commonbusiness.service.share.ShareServiceNoop"),
        "com.fenrozo.commonbusiness.service.ad.IAdService" to arrayOf("com.fenrozo.business.ad.AdServiceImpl", "com.fenrozo.commonbusiness.service.ad.AdServiceNoop"),
        "com.fenrozo.commonbusiness.service.tutor.detail.IDetailService" to arrayOf("com.ss.android.tutoring.detail.DetailService", "com.fenrozo.commonbusiness.service.tutor.detail.DetailServiceNoop"),
        "com.fenrozo.commonbusiness.service.caijing.ICaijingService" to arrayOf("com.fenrozo.business.caijing.CaiJingServiceImpl", "com.fenrozo.commonbusiness.service.caijing.CaijingServiceNoop"),
        "com.fenrozo.commonbusiness.service.algorithm.IAlgorithmService" to arrayOf("com.fenrozo.commonbusiness.service.algorithm.AlgorithmServiceNoop"),
        "com.fenrozo.commonbusiness.service.bookmark.IBookmarkService" to arrayOf("com.fenrozo.commonbusiness.service.bookmark.BookmarkServiceNoop"),
        "com.fenrozo.commonbusiness.service.capture.ICaptureService" to arrayOf("com.fenrozo.commonbusiness.service.capture.CaptureServiceNoop"),
        "com.fenrozo.commonbusiness.service.cronet.ICronetService" to arrayOf("com.fenrozo.commonbusiness.service.cronet.CronetServiceNoop"),
        "com.fenrozo.commonbusiness.service.flipper.IFlipperService" to arrayOf("com.fenrozo.commonbusiness.service.flipper.FlipperServiceNoop"),
        "com.fenrozo.commonbusiness.service.growth.IGrowthService" to arrayOf("com.fenrozo.commonbusiness.service.growth.GrowthServiceNoop"),
        "com.fenrozo.commonbusiness.service.helpcenter.IHelpService" to arrayOf("com.fenrozo.commonbusiness.service.helpcenter.HelpServiceNoop"),
        "com.fenrozo.commonbusiness.service.library.ILibraryService" to arrayOf("com.fenrozo.commonbusiness.service.library.LibraryServiceNoop"),
        "com.fenrozo.commonbusiness.service.msgcenter.IMsgService" to arrayOf("com.fenrozo.commonbusiness.service.msgcenter.MsgServiceNoop"),
        "com.fenrozo.commonbusiness.service.onlineanswer.IOnlineAnswerService" to arrayOf("com.fenrozo.commonbusiness.service.onlineanswer.OnlineAnswerServiceNoop"),
        "com.fenrozo.commonbusiness.service.practice.IPracticeService" to arrayOf("com.fenrozo.commonbusiness.service.practice.PracticeServiceNoop"),
        "com.fenrozo.commonbusiness.service.rating.IRatingService" to arrayOf("com.fenrozo.commonbusiness.service.rating.RatingServiceNoop"),
        "com.fenrozo.commonbusiness.service.splash.ISplashService" to arrayOf("com.fenrozo.commonbusiness.service.splash.SplashServiceNoop")
    )

    /**
     * Providers compare by key(), so of two registrations with equal keys, serviceProviders keeps
     * only the first.
     */
    abstract class ServiceProvider<T>() {
        abstract fun key(): Any;
        // Returning null ends iteration at this provider's slot.
        abstract fun create(): T?;

        override fun hashCode(): Int {
            return key().hashCode();
        }

        override fun equals(other: Any?): Boolean {
            // Anything that is not a provider gives a null key on the right side of the
            // comparison.
            return this.key() == (other as? ServiceProvider<*>)?.key();
        }
    }

    /**
     * Count how many fallback implementations exists for the specified Service interface.
     * @param clazz A service interface that one wishes to find fallback implementations for.
     * @return The total number of fallback implementations located in source code.
     */
    @JvmStatic
    fun <T> countImplementations(clazz: Class<T>): Int {
        // Each count must match the number of non-null branches for that interface in
        // createService. The count bounds fallback positions, and a larger count only yields null,
        // which ends iteration.
        // Interfaces not listed have no fallbacks and are served only by registered providers.
        return fallbackClassNames[clazz.name]?.size ?: 0
    }
}

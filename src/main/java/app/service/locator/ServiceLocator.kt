package app.service.locator

import app.common.util.CollectionUtils
import com.fenrozo.business.account.login.service.LoginServiceImpl
import com.fenrozo.business.account.realname.RealNameServiceImpl
import com.fenrozo.business.account.userinfo.service.UserServiceImpl
import com.fenrozo.business.ad.AdServiceImpl
import com.fenrozo.business.caijing.CaiJingServiceImpl
import com.fenrozo.business.debug.DebugServiceImpl
import com.fenrozo.business.home.HomeServiceImpl
import com.fenrozo.business.main.MainService
import com.fenrozo.business.picker.PickerServiceImpl
import com.fenrozo.business.share.ShareServiceImpl
import com.fenrozo.business.solution.SolutionServiceImpl
import com.fenrozo.business.submit.SubmitServiceImpl
import com.fenrozo.business.upload.UploadServiceImpl
import com.fenrozo.commonbusiness.service.account.IRealNameService
import com.fenrozo.commonbusiness.service.account.RealNameServiceNoop
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.account.login.LoginServiceNoop
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.fenrozo.commonbusiness.service.account.user.UserServiceNoop
import com.fenrozo.commonbusiness.service.ad.AdServiceNoop
import com.fenrozo.commonbusiness.service.ad.IAdService
import com.fenrozo.commonbusiness.service.algorithm.AlgorithmServiceNoop
import com.fenrozo.commonbusiness.service.algorithm.IAlgorithmService
import com.fenrozo.commonbusiness.service.bookmark.BookmarkServiceNoop
import com.fenrozo.commonbusiness.service.bookmark.IBookmarkService
import com.fenrozo.commonbusiness.service.caijing.CaijingServiceNoop
import com.fenrozo.commonbusiness.service.caijing.ICaijingService
import com.fenrozo.commonbusiness.service.capture.CaptureServiceNoop
import com.fenrozo.commonbusiness.service.capture.ICaptureService
import com.fenrozo.commonbusiness.service.cronet.CronetServiceNoop
import com.fenrozo.commonbusiness.service.cronet.ICronetService
import com.fenrozo.commonbusiness.service.debug.DebugServiceNoop
import com.fenrozo.commonbusiness.service.debug.IDebugService
import com.fenrozo.commonbusiness.service.flipper.FlipperServiceNoop
import com.fenrozo.commonbusiness.service.flipper.IFlipperService
import com.fenrozo.commonbusiness.service.growth.GrowthServiceNoop
import com.fenrozo.commonbusiness.service.growth.IGrowthService
import com.fenrozo.commonbusiness.service.helpcenter.HelpServiceNoop
import com.fenrozo.commonbusiness.service.helpcenter.IHelpService
import com.fenrozo.commonbusiness.service.home.HomeServiceNoop
import com.fenrozo.commonbusiness.service.home.IHomeService
import com.fenrozo.commonbusiness.service.library.ILibraryService
import com.fenrozo.commonbusiness.service.library.LibraryServiceNoop
import com.fenrozo.commonbusiness.service.main.IMainService
import com.fenrozo.commonbusiness.service.main.MainServiceNoop
import com.fenrozo.commonbusiness.service.msgcenter.IMsgService
import com.fenrozo.commonbusiness.service.msgcenter.MsgServiceNoop
import com.fenrozo.commonbusiness.service.onlineanswer.IOnlineAnswerService
import com.fenrozo.commonbusiness.service.onlineanswer.OnlineAnswerServiceNoop
import com.fenrozo.commonbusiness.service.picker.IPickerService
import com.fenrozo.commonbusiness.service.picker.PickerServiceNoop
import com.fenrozo.commonbusiness.service.practice.IPracticeService
import com.fenrozo.commonbusiness.service.practice.PracticeServiceNoop
import com.fenrozo.commonbusiness.service.rating.IRatingService
import com.fenrozo.commonbusiness.service.rating.RatingServiceNoop
import com.fenrozo.commonbusiness.service.share.IShareService
import com.fenrozo.commonbusiness.service.share.ShareServiceNoop
import com.fenrozo.commonbusiness.service.solution.ISolutionService
import com.fenrozo.commonbusiness.service.solution.SolutionServiceNoop
import com.fenrozo.commonbusiness.service.splash.ISplashService
import com.fenrozo.commonbusiness.service.splash.SplashServiceNoop
import com.fenrozo.commonbusiness.service.submit.ISubmitService
import com.fenrozo.commonbusiness.service.submit.SubmitServiceNoop
import com.fenrozo.commonbusiness.service.tutor.detail.DetailServiceNoop
import com.fenrozo.commonbusiness.service.tutor.detail.IDetailService
import com.fenrozo.commonbusiness.service.upload.IUploadService
import com.fenrozo.commonbusiness.service.upload.UploadServiceNoop
import com.ss.android.tutoring.detail.DetailService
import java.util.concurrent.ConcurrentHashMap

/**
 * Each interface's instances live in numbered slots: one per registered provider, kept in
 * reservedServices, followed by the built-in fallbacks, kept in createdServices. getOrCreate locks
 * on the interface's Class object while it looks up or creates a slot.
 */
object ServiceLocator {

    /**
     * Fallback instances indexed by slot minus the reserved count. A null entry marks a fallback
     * whose class failed to load.
     */
    @JvmField
    val createdServices: MutableMap<Class<*>, MutableList<Any?>> = ConcurrentHashMap()
    /**
     * Provider-created instances indexed by provider position. A null entry marks a slot that has
     * not been created yet or whose class failed to load.
     */
    @JvmField
    val reservedServices: MutableMap<Class<*>, MutableList<Any?>> = ConcurrentHashMap()
    /**
     * Insertion order fixes each provider's slot. ServiceProvider equality uses key(), so
     * re-adding a provider with an existing key is ignored and the provider keeps its original
     * slot.
     */
    @JvmField
    val serviceProviders: MutableMap<Class<*>, LinkedHashSet<ServiceProvider<*>>> = ConcurrentHashMap()

    @JvmStatic
    fun <T> serviceIterator(clazz: Class<T>): Iterator<T> {
        return object : Iterator<T>{
            /**
             * Index of the next slot to hand out. hasNext moves it past excluded and failed slots.
             */
            var index = 0;
            override fun hasNext(): Boolean {
                while(true) {
                    try {
                        val result = getOrCreate(clazz, index);
                        if (result is ServiceFilter && result.isExcluded()) {
                            index++
                            continue;
                        }
                        // A null result means no slots are left. A provider whose create() returns
                        // null also ends the iteration at that slot.
                        return result != null;
                    } catch (e: NoClassDefFoundError) {
                        // Reserve an empty slot for the implementation that failed to load and move on
                        val providerSize = serviceProviders[clazz]?.size ?: 0;
                        // Past the provider slots and still within the fallback count, the failure
                        // came from a built-in fallback. Example: with no providers, if slot 0
                        // fails, createdServices becomes [null] and slot 1 then yields the Noop.
                        val hasNext = (index >= providerSize
                            && (index - (reservedServices[clazz]?.size ?: 0) < countImplementations(clazz))
                        );
                        if (hasNext) {
                            val pos = index - (reservedServices[clazz]?.size ?: 0);
                            val reserved = createdServices.getOrPut(clazz) { mutableListOf() };
                            // Appends only when this is the next unfilled position, so a retry of
                            // the same failing slot adds nothing.
                            if (pos >= reserved.size) reserved.add(null);
                        } else {
                            // Otherwise the failure must come from a provider's create(), which
                            // only happens below the provider count.
                            if (index >= (serviceProviders[clazz]?.size ?: 0)) {
                                throw RuntimeException("This should never happen!");
                            }
                            val pos = index;
                            val reserved = reservedServices.getOrPut(clazz) { mutableListOf() };
                            if (pos >= reserved.size) reserved.add(null);
                        }
                        // The null placeholder stays in place, so a later pass over this slot
                        // calls create again and comes back here again.
                        index++
                    }
                }
            }

            override fun next(): T {
                // Relies on hasNext having moved index past excluded and failed slots. Called on
                // its own, next may return an excluded service or throw NullPointerException past
                // the last slot.
                return getOrCreate(clazz, index++)!!
            }
        }
    }
    /**
     * Used for query mandatory services, fails when not found
     */
    @JvmStatic
    fun <T> getService(clazz: Class<T>): T {
        // Every call builds a fresh iterator, but instances come from the slot caches, so repeated
        // calls return the same object for the same slot.
        return CollectionUtils.first(CollectionUtils.toList(serviceIterator(clazz)));
    }

    /**
     * Used for query suboptional services, null is used to indicate not found
     */
    @JvmStatic
    fun <T> findService(clazz: Class<T>): T? {
        // Only Exception is caught. An Error, such as an AssertionError from createService, still
        // propagates.
        return try {
            CollectionUtils.first(CollectionUtils.toList(serviceIterator(clazz)));
        } catch (ignored: Exception) {
            null;
        }
    }

    fun <T> getOrCreate(clazz: Class<T>, pos: Int): T?{
        val startTime = System.currentTimeMillis();
        var t:T?;
        // Per-interface lock, so the peek and the create happen together and each slot is created
        // at most once.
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
        // Layout example: with 2 reserved entries, slots 0 and 1 read reservedServices and slot 3
        // reads createdServices[1].
        if (pos < (reservedServices[clazz]?.size ?: 0)) {
            @Suppress("UNCHECKED_CAST")
            return reservedServices[clazz]?.getOrNull(pos) as T?
        }
        // A provider slot that has no instance yet must be created. It is not read from
        // createdServices.
        if (pos < (serviceProviders[clazz]?.size ?: 0)) {
            return null
        }
        val realPos = pos - (reservedServices[clazz]?.size ?: 0);
        @Suppress("UNCHECKED_CAST")
        return createdServices[clazz]?.getOrNull(realPos) as T?
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> createService(clazz: Class<T>, pos: Int):T? {
        val startTime = System.currentTimeMillis();
        // Provider slots come first. pos indexes the set in insertion order.
        return if(pos<(serviceProviders[clazz]?.size ?: 0)) {
            // toList copies the set on each call. getOrNull turns a position with no provider into
            // null.
            val provider = serviceProviders[clazz]?.toList()?.getOrNull(pos) as ServiceProvider<T>?;
            // When create() returns null, nothing is cached and the slot stays empty.
            val newService = provider?.create() ?: return null;
            val reserved = reservedServices.getOrPut(clazz){ mutableListOf() };
            // A slot below the list size holds a null placeholder left after a failed load, so it
            // is replaced.
            if(pos < reserved.size) {
                // assert only runs when JVM assertions are enabled. Otherwise the slot is replaced
                // regardless of its content.
                assert(reserved[pos] == null) { "This should never happen!" };
                reserved.removeAt(pos);
            }
            // add(pos, …) needs pos to be at most reserved.size, so slots are expected to fill in
            // index order, as serviceIterator does.
            reserved.add(pos, newService);
            newService
        }else if (pos - (reservedServices[clazz]?.size ?: 0) < countImplementations(clazz)) {
            val fallbackPos = pos - (reservedServices[clazz]?.size ?: 0);
            // Position 0 is the real implementation and 1 the Noop, so an implementation class
            // that fails to load still leaves the Noop at the next slot. Interfaces with only a
            // Noop have it at 0.
            val newService:Any? = if(clazz == IMainService::class.java) {
                if(fallbackPos == 0) {
                    MainService()
                } else if (fallbackPos == 1) {
                    MainServiceNoop()
                } else null
            } else if (clazz == ILoginService::class.java) {
                if(fallbackPos == 0) {
                    LoginServiceImpl()
                } else if (fallbackPos == 1) {
                    LoginServiceNoop()
                } else null
            } else if (clazz == IRealNameService::class.java) {
                if(fallbackPos == 0) {
                    RealNameServiceImpl()
                } else if (fallbackPos == 1) {
                    RealNameServiceNoop()
                } else null
            } else if (clazz == IUserService::class.java) {
                if(fallbackPos == 0) {
                    UserServiceImpl()
                } else if (fallbackPos == 1) {
                    UserServiceNoop()
                } else null
            } else if (clazz == ISubmitService::class.java) {
                if(fallbackPos == 0) {
                    SubmitServiceImpl()
                } else if (fallbackPos == 1) {
                    SubmitServiceNoop()
                } else null
            } else if (clazz == IPickerService::class.java) {
                if(fallbackPos == 0) {
                    PickerServiceImpl()
                } else if (fallbackPos == 1) {
                    PickerServiceNoop()
                } else null
            } else if (clazz == IHomeService::class.java) {
                if(fallbackPos == 0) {
                    HomeServiceImpl()
                } else if (fallbackPos == 1) {
                    HomeServiceNoop()
                } else null
            } else if (clazz == IDebugService::class.java) {
                if(fallbackPos == 0) {
                    DebugServiceImpl()
                } else if (fallbackPos == 1) {
                    DebugServiceNoop()
                } else null
            } else if (clazz == ISolutionService::class.java) {
                if(fallbackPos == 0) {
                    SolutionServiceImpl()
                } else if (fallbackPos == 1) {
                    SolutionServiceNoop()
                } else null
            } else if (clazz == IUploadService::class.java) {
                if(fallbackPos == 0) {
                    UploadServiceImpl()
                } else if (fallbackPos == 1) {
                    UploadServiceNoop()
                } else null
            }else if (clazz == IShareService::class.java) {
                if(fallbackPos == 0) {
                    ShareServiceImpl()
                } else if (fallbackPos == 1) {
                    ShareServiceNoop()
                } else null
            } else if (clazz == IAdService::class.java) {
                if(fallbackPos == 0) {
                    AdServiceImpl()
                } else if (fallbackPos == 1) {
                    AdServiceNoop()
                } else null
            } else if (clazz == IDetailService::class.java) {
                if(fallbackPos == 0) {
                    DetailService()
                } else if (fallbackPos == 1) {
                    DetailServiceNoop()
                } else null
            } else if (clazz == ICaijingService::class.java) {
                if(fallbackPos == 0) {
                    CaiJingServiceImpl()
                } else if (fallbackPos == 1) {
                    CaijingServiceNoop()
                } else null
            } else if (clazz == IAlgorithmService::class.java) {
                if(fallbackPos == 0) {
                    AlgorithmServiceNoop()
                } else null
            } else if (clazz == IBookmarkService::class.java) {
                if(fallbackPos == 0) {
                    BookmarkServiceNoop()
                } else null
            } else if (clazz == ICaptureService::class.java) {
                if(fallbackPos == 0) {
                    CaptureServiceNoop()
                } else null
            } else if (clazz == ICronetService::class.java) {
                if(fallbackPos == 0) {
                    CronetServiceNoop()
                } else null
            } else if (clazz == IFlipperService::class.java) {
                if(fallbackPos == 0) {
                    FlipperServiceNoop()
                } else null
            } else if (clazz == IGrowthService::class.java) {
                if(fallbackPos == 0) {
                    GrowthServiceNoop()
                } else null
            } else if (clazz == IHelpService::class.java) {
                if(fallbackPos == 0) {
                    HelpServiceNoop()
                } else null
            } else if (clazz == ILibraryService::class.java) {
                if(fallbackPos == 0) {
                    LibraryServiceNoop()
                } else null
            } else if (clazz == IMsgService::class.java) {
                if(fallbackPos == 0) {
                    MsgServiceNoop()
                } else null
            } else if (clazz == IOnlineAnswerService::class.java) {
                if(fallbackPos == 0) {
                    OnlineAnswerServiceNoop()
                } else null
            } else if (clazz == IPracticeService::class.java) {
                if(fallbackPos == 0) {
                    PracticeServiceNoop()
                } else null
            } else if (clazz == IRatingService::class.java) {
                if(fallbackPos == 0) {
                    RatingServiceNoop()
                } else null
            } else if (clazz == ISplashService::class.java) {
                if(fallbackPos == 0) {
                    SplashServiceNoop()
                } else null
            }else {
                    null
            }
            // An interface with no branch here yields null, which ends iteration at this slot.
            if (newService == null) return null;
            val reservedPos = pos - (reservedServices[clazz]?.size ?: 0);
            val created = createdServices.getOrPut(clazz){ mutableListOf() };
            // Same placeholder replacement as for provider slots, but indexed without the reserved
            // count.
            if (reservedPos < created.size) {
                assert(created[reservedPos] == null) { "This should never happen!" };
                created.removeAt(reservedPos);
            }
            created.add(reservedPos, newService);
            newService as T
        } else {
            return null;
        }
    }
    /**
     * hashCode and equals both use key(), so providers with equal keys count as one entry in
     * serviceProviders.
     */
    abstract class ServiceProvider<T>() {
        abstract fun key(): Any;
        abstract fun create(): T?;

        override fun hashCode(): Int {
            return key().hashCode();
        }

        override fun equals(other: Any?): Boolean {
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
        return if(clazz == IMainService::class.java) {
            2
        } else if (clazz == ILoginService::class.java) {
            2
        } else if (clazz == IRealNameService::class.java) {
            2
        } else if (clazz == IUserService::class.java) {
            2
        } else if (clazz == ISubmitService::class.java) {
            2
        } else if (clazz == IPickerService::class.java) {
            2
        } else if (clazz == IHomeService::class.java) {
            2
        } else if (clazz == IDebugService::class.java) {
            2
        } else if (clazz == ISolutionService::class.java) {
            2
        } else if (clazz == IUploadService::class.java) {
            2
        }else if (clazz == IShareService::class.java) {
            2
        }else if (clazz == IAdService::class.java) {
            2
        }else if (clazz == IDetailService::class.java) {
            2
        }else if (clazz == ICaijingService::class.java) {
            2
        }
        else if (clazz == IAlgorithmService::class.java) {
            1
        }else if (clazz == IBookmarkService::class.java) {
            1
        }else if (clazz == ICaptureService::class.java) {
            1
        }else if (clazz == ICronetService::class.java) {
            1
        }else if (clazz == IFlipperService::class.java) {
            1
        }else if (clazz == IGrowthService::class.java) {
            1
        }else if (clazz == IHelpService::class.java) {
            1
        }else if (clazz == ILibraryService::class.java) {
            1
        }else if (clazz == IMsgService::class.java) {
            1
        }else if (clazz == IOnlineAnswerService::class.java) {
            1
        }else if (clazz == IPracticeService::class.java) {
            1
        }else if (clazz == IRatingService::class.java) {
            1
        }else if (clazz == ISplashService::class.java) {
            1
        }
        else {
            // Interfaces not listed have no fallbacks and are served only by registered providers.
            0
        }
    }
}

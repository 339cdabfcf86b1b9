/*
 * A vertical LinearLayout that stacks card views and hands context, lifecycle owner and card
 * registration to a BizCardManager built around this layout. At construction it reads a class name
 * from the styled attribute at index 0, loads that class and registers it. Registering reads the
 * class's RegisterCard annotation, passes its cards to the manager and keeps its containerKey.
 */
package com.fenrozo.common.bizcontainer

import a.b.a.e.BizCard
import a.b.a.e.BizContainerContext
import a.b.a.e.RegisterCard
import a.b.a.e.Styleable
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import l0.o.LifecycleOwner

/**
 * Card容器，必须要实现调用 addCard方法，将一个card view 添加到容器中去。
 **/
class BizCardContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /** 容器标识*/
    var containerKey: String? = null
        private set
    /**
     * Declared before the init block so the manager already exists when init calls
     * registerContainer.
     */
    private val bizCardManager = BizCardManager(context, this)

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, Styleable.BizCardContainer, defStyleAttr, defStyleRes
        )
        val registerType = typedArray.getString(0)
        typedArray.recycle()
        if (registerType != null) {
            try {
                // Passing false loads the class without running its static initializers.
                val clazz = Class.forName(registerType, false, context.classLoader)
                registerContainer(clazz)
            } catch (e: ClassNotFoundException) {
                throw RuntimeException(
                    "class $registerType not found, maybe it has been obfuscated.", e
                )
            }
        }
        orientation = VERTICAL

    }

    fun clear() {
        removeAllViews()
    }

    /**
     * 设置业务上下文
     */
    fun setBizContainerContext(containerContext: BizContainerContext) {
        bizCardManager.setContext(containerContext)
    }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        bizCardManager.setLifecycleOwner(owner)
    }

    /**
     * Returns false and adds nothing when the card yields no view.
     */
    fun addCard(card: BizCard): Boolean {
        val view = card.getView()
        if (view != null) {
            val layoutParams = generateDefaultLayoutParams()
            // The card may adjust the default params before the view is attached.
            card.applyLayoutParams(layoutParams)
            addView(view, layoutParams)
            return true
        }
        return false
    }

    /**
     * 注册结果页容器
     *
     * @param registryClass 结果页注册类
     */
    fun registerContainer(registryClass: Class<*>) {
        var registerCard: RegisterCard? = null
        // The also call stores the annotation in registerCard while the null test runs.
        if (registryClass.getAnnotation(RegisterCard::class.java)
                .also { registerCard = it } != null
        ) {
            registerCard?.apply {
                bizCardManager.registerCards(cards)
                // The label is needed because a bare containerKey inside apply resolves to the
                // annotation's member.
                this@BizCardContainer.containerKey = containerKey
            }
        } else {
            throw NullPointerException("class: ${registryClass.canonicalName} was not annotated by @RegisterCard!")
        }
    }
}

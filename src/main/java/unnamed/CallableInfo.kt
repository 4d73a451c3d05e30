package unnamed

import kotlin.reflect.KCallable
import kotlin.reflect.KFunction

typealias CallableInfo<V> = KCallable<V>

typealias FunctionInfo<V> = KFunction<V>

package file.cache

/**
 * @Description: 外部依赖
 */
interface CacheDependency {

}

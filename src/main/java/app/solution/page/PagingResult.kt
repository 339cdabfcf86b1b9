package app.solution.page

// 分页结果
interface PagingResult<T>

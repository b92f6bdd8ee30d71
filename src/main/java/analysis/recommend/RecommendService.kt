package analysis.recommend

import service.base.BaseService

/**
 * Adds no members beyond BaseService; implemented by RecommendServiceImpl.
 */
interface RecommendService : BaseService
